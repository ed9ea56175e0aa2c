/*
 * Declares an empty final class with no members.
 */
package c.a.d.z;

public final class a_2 {}
