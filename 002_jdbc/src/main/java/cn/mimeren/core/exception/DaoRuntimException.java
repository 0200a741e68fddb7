package cn.mimeren.core.exception;

/** An unchecked failure of a DAO. */
public class DaoRuntimException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Wraps a checked cause so it passes through methods that declare none.
	 */
	public DaoRuntimException(Throwable cause) {
		super(cause);
	}
}
