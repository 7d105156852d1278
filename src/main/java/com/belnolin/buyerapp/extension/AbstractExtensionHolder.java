/*
 * Declares an empty abstract base class that has no members or behavior.
 */
package com.belnolin.buyerapp.extension;

public  abstract class AbstractExtensionHolder {
	
}
