/*
 * Abstract ContentProvider base that keeps a per-thread transaction flag.
 */
package com.ixlerel.dev728180.app1045354;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

	private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
	
}
