/*
 * Stand-in for ksoap2-android's SoapObject: a request (operation name and namespace with its
 * parameters) or a result element with children (SoapObjects or SoapPrimitives), in order.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }

    /**
     * Unlike ksoap2-android, which also sets the value's class as the property type, this stub
     * keeps only the name and the value.
     */
    public SoapObject addProperty(String name, Object value) {
        PropertyInfo property = new PropertyInfo();
        property.setName(name);
        property.setValue(value);
        return addProperty(property);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.get(index);
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    public Object getProperty(String name) {
        for (PropertyInfo property : properties) {
            if (property.getName().equals(name)) {
                return property.getValue();
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }
}
