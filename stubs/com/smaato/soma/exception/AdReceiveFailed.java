// Stand-in for the Smaato SDK's exception of a failed banner delivery.
package com.smaato.soma.exception;

public class AdReceiveFailed extends Exception {
}
