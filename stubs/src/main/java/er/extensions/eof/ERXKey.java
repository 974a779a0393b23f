/*
 * Stand-in for Wonder's ERXKey: a typed key that builds qualifiers read by key-value coding.
 */
package er.extensions.eof;

import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCodingAdditions;

import java.util.Objects;

public class ERXKey<T> {
	private final String key;

	public ERXKey(String key) {
		this.key = key;
	}

	public String key() {
		return key;
	}

	public EOQualifier is(T value) {
		return o -> Objects.equals(NSKeyValueCodingAdditions.Utility.valueForKeyPath(o, key), value);
	}

	public EOQualifier in(NSArray<T> values) {
		return o -> values.contains(NSKeyValueCodingAdditions.Utility.valueForKeyPath(o, key));
	}
}
