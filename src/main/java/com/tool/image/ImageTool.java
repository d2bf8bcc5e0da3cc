/*
 * Declares ImageTool, an empty class with no fields or methods.
 */
package com.tool.image;

public class ImageTool {
}
