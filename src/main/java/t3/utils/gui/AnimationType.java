package t3.utils.gui;

/**
 * Kinds of busy animation.
 */
public enum AnimationType {
    Spinner16x16
}
