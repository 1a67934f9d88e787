// Stand-in for Play services' Task (no members are used).
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
}
