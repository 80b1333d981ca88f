package stubserver;

/** Ends a request with {res_code: code, res_msg: message}. */
public class Fail extends RuntimeException {
	public final int code;

	public Fail(int code, String message) {
		super(message);
		this.code = code;
	}
}
