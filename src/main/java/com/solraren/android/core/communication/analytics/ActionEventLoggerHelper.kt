/*
 * Turns raw touch data into log text: the last segment of a view path, and a direction label for a
 * numeric finger-direction code.
 */
package com.solraren.android.core.communication.analytics

internal object ActionEventLoggerHelper {

    /**
     * Keeps the part after the last ">". For example, "Root>List>Button" gives "Button". A path
     * with no ">" comes back whole, because lastIndexOf gives -1 and the substring starts at 0.
     */
    fun getFinalViewPath(path: String) =
        path.substring(path.lastIndexOf(TOUCH_PATH_DIVIDER) + 1)

    /**
     * Codes 1 to 4 map to Up, Down, Left and Right. Any other value, including 0 or a negative,
     * gives "Complex".
     */
    fun getDirectionLogText(fingerTouchDirection: Int) =
        when (fingerTouchDirection) {
            FINGER_DIRECTION_UP_NUM -> FINGER_DIRECTION_UP
            FINGER_DIRECTION_DOWN_NUM -> FINGER_DIRECTION_DOWN
            FINGER_DIRECTION_LEFT_NUM -> FINGER_DIRECTION_LEFT
            FINGER_DIRECTION_RIGHT_NUM -> FINGER_DIRECTION_RIGHT
            else -> FINGER_DIRECTION_COMPLEX
        }

    private const val TOUCH_PATH_DIVIDER = ">"

    private const val FINGER_DIRECTION_COMPLEX = "Complex"
    private const val FINGER_DIRECTION_RIGHT_NUM = 4
    private const val FINGER_DIRECTION_RIGHT = "Right"
    private const val FINGER_DIRECTION_LEFT_NUM = 3
    private const val FINGER_DIRECTION_LEFT = "Left"
    private const val FINGER_DIRECTION_DOWN_NUM = 2
    private const val FINGER_DIRECTION_DOWN = "Down"
    private const val FINGER_DIRECTION_UP_NUM = 1
    private const val FINGER_DIRECTION_UP = "Up"
}
