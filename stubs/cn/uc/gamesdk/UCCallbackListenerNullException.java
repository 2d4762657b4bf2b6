// Stand-in for the UC game SDK (sign-in and payment), which no registry serves.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
