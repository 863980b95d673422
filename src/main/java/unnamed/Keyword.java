package unnamed;

/**
 * The statement keywords of the text model files: blocks (NEW ... END), connections (INPUT), error handling,
 * placements (POS, ORI) and the attribute names of the plant items; NULL for a word that is none of them.
 */
public enum Keyword {
	/**
	 * NULL has ordinal 0. Adding constants anywhere but the end shifts later ordinals. Lower-case
	 * names keep their case.
	 */
	NULL, INPUT, NEW, END, ONERROR, LABEL, RETURN, handle, endhandle, POS, ORI, HPOS, TPOS, HDIR, TDIR, LHEA, LTAI,
	HBOR, TBOR, HCON, TCON, HSTU, BUIL, SHOP, TEMP, PRES, TPRESS, PSPE, CCEN, CCLA, LNTP, DUTY, DSCO, PTSP, INSC,
	DELDSG, PLANU, TRUE, FALS, SPRE, LSTU, ORIF, POSF, SPKBRK;

}
