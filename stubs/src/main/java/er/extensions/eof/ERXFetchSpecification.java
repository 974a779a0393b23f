/*
 * Stand-in for Wonder's ERXFetchSpecification: the records of an entity that a qualifier
 * accepts. No caller passes sort orderings, so none are applied.
 */
package er.extensions.eof;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;

public class ERXFetchSpecification<T> {
	private final String entityName;
	private final EOQualifier qualifier;

	public ERXFetchSpecification(String entityName, EOQualifier qualifier, NSArray<?> sortOrderings) {
		this.entityName = entityName;
		this.qualifier = qualifier;
	}

	public NSArray<T> fetchObjects(EOEditingContext ec) {
		return ec.objects(entityName, qualifier);
	}
}
