/*
 * Declares an empty public class with no fields or methods.
 */
package zenrevik.add;

public class UserRegist {
}
