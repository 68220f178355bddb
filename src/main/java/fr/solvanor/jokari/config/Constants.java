/*
 * Declares a class with no members, so it provides no values.
 */
package fr.solvanor.jokari.config;

public class Constants {
}
