/*
 * What the user adds to a lecture at a moment of it through LectureActionDialog; the name is the
 * kind the lecture API keeps it under.
 */
package app.model;

public enum ActionType {
    BOOKMARKS, NOTES, QUESTIONS
}
