/*
 * Plain mutable holder of a position, a name and a value string, with no logic.
 */
package com.ZenvaRel.Ahorcado;

public final class ScoreEntry {
	public int position;
	public String name;
	public String value;

	public ScoreEntry(int position_, String name_, String value_) {
		position = position_;
		name = name_;
		value = value_;
	}
}
