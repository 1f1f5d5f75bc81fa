/*
 * Result outcomes, each keeping the number passed to its constant in code.
 */
package jp.co.dordalor.resizer.bulkresize;

public enum ResultCode {
    SUCCESS(1),
    OUTOFMEMORY(2),
    UNKOWN(3);
    
    private int code;
    
    private ResultCode(int code) {
        this.code = code;
    }
}
