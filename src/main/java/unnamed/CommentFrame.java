/*
 * Holds a COMM frame's language, description and text, with value equality and hashing over those
 * three fields.
 */
package unnamed;

import java.util.Objects;

/** Comment frame. */
public final class CommentFrame extends Frame {

  public final String language;
  public final String description;
  public final String text;

  public CommentFrame(String language, String description, String text) {
    super("COMM");
    this.language = language;
    this.description = description;
    this.text = text;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    CommentFrame other = (CommentFrame) obj;
    // language and description are dereferenced directly, so a null in either throws
    // NullPointerException; text alone is compared null-safely.
    return description.equals(other.description)
        && language.equals(other.language)
        && Objects.equals(text, other.text);
  }

  @Override
  public int hashCode() {
    // Folds the three fields in with the 17/31 multiply-add scheme; a null text contributes 0,
    // which keeps the hash consistent with equals.
    int result = 17;
    result = 31 * result + language.hashCode();
    result = 31 * result + description.hashCode();
    result = 31 * result + (text != null ? text.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return id + ": language=" + language + ", description=" + description + ", text=" + text;
  }
}
