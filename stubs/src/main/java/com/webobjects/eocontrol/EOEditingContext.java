/*
 * Stand-in for WebObjects' EOEditingContext over one in-memory store that stands in for the
 * database. Fetches read the saved records; inserted records join the store, with a primary key
 * where they have none, at saveChanges(); revert() drops the unsaved inserts.
 */
package com.webobjects.eocontrol;

import com.webobjects.foundation.NSArray;

import er.extensions.eof.ERXGenericRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class EOEditingContext {
	private static final List<ERXGenericRecord> STORE = new ArrayList<>();
	private final List<ERXGenericRecord> inserted = new ArrayList<>();
	private final ReentrantLock lock = new ReentrantLock();

	public void insertObject(ERXGenericRecord object) {
		inserted.add(object);
	}

	public void saveChanges() {
		synchronized (STORE) {
			int key = 0;
			for (ERXGenericRecord r : STORE) key = Math.max(key, r.rawPrimaryKey());
			for (ERXGenericRecord r : inserted) if (r.rawPrimaryKey() != null) key = Math.max(key, r.rawPrimaryKey());
			for (ERXGenericRecord r : inserted) if (r.rawPrimaryKey() == null) r.setRawPrimaryKey(++key);
			STORE.addAll(inserted);
		}
		inserted.clear();
	}

	public void revert() {
		inserted.clear();
	}

	/** The saved records of the entity that the qualifier accepts, in the store's order. */
	@SuppressWarnings("unchecked")
	public <T> NSArray<T> objects(String entityName, EOQualifier qualifier) {
		NSArray<T> result = new NSArray<>();
		synchronized (STORE) {
			for (ERXGenericRecord r : STORE)
				if (r.entityName().equals(entityName) && (qualifier == null || qualifier.evaluateWithObject(r))) result.add((T) r);
		}
		return result;
	}

	public void lock() {
		lock.lock();
	}

	public void unlock() {
		lock.unlock();
	}

	public void dispose() {
		inserted.clear();
	}
}
