/*
 * Empty final class; it declares no members.
 */
package com.seltatia;

public final class Constants {
}
