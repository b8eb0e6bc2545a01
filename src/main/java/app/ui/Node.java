package app.ui;

/** The object DefaultNodeProvider creates: a new, independent instance per call. */
public class Node {
}
