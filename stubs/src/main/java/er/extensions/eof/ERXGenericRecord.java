/*
 * Stand-in for Wonder's ERXGenericRecord: a record of the in-memory store with its primary key.
 */
package er.extensions.eof;

public abstract class ERXGenericRecord {
	private Integer primaryKey;

	public Integer rawPrimaryKey() {
		return primaryKey;
	}

	public void setRawPrimaryKey(Integer primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String primaryKey() {
		return primaryKey != null ? primaryKey.toString() : null;
	}

	public String entityName() {
		return getClass().getSimpleName();
	}
}
