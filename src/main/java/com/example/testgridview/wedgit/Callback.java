/*
 * Declares no methods; it serves only as a type to implement.
 */
package com.example.testgridview.wedgit;

public interface Callback {
}
