/*
 * Enumeration holding a single mode, GAME.
 */
package app.menu;

public enum GameMode {
    GAME
}
