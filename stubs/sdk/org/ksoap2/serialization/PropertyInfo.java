// Stand-in for ksoap2-android's PropertyInfo: the name and value of one SoapObject property.
package org.ksoap2.serialization;

public class PropertyInfo {
	public String name;
	private Object value;

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
