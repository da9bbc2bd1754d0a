/* Stand-in for ksoap2-android's PropertyInfo: a named request parameter. */
package org.ksoap2.serialization;

public class PropertyInfo {

    private String name;
    private Object type;
    private Object value;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
