/*
 * Wraps the AccessibilityEvent constructor in a static factory method that takes only the event
 * type.
 */
package com.belnolin.buyerapp.extension;

import android.view.accessibility.AccessibilityEvent;

public abstract class AccessibilityEventFactory {
	public static AccessibilityEvent createAccessibilityEvent(int eventType){
		return new AccessibilityEvent(eventType);
	}
}
