/*
 * Empty class that declares no fields or methods.
 */
package app.account;

public class Placeholder {

}
