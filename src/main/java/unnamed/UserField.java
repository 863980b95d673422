package unnamed;

/** The licence holder's details that the licence window shows. */
public enum UserField {
	USER_NAME,
	USER_MAIL,
	USER_COMPANY
}
