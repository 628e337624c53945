/*
 * Holds four status names, from "Default" at index 0 to "Leaved" at index 3.
 */
package app.chat.data;

@SuppressWarnings("unused")
public final class MemberStatus {
  public static final String[] NAMES = { "Default", "Active", "Kicked", "Leaved", };

}
