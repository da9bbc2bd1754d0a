/* Stand-in for ksoap2-android's PropertyInfo: a named request parameter. */
package org.ksoap2.serialization;

public class PropertyInfo {

    private String name;
    private Object value;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Every value is written as its text, so the type is not kept. */
    public void setType(Object type) {
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
