/*
 * Holds string resource ids as int constants grouped by letter: an uppercase name, an uppercase
 * name with 0, a Lower name, a Lower name with 0 and, for LowerA through LowerS, a Lower name with
 * 1. Each field is public static final with a literal value, so it is a compile-time constant that
 * the Java compiler copies into every class that reads it. A changed value reaches those classes
 * only after they are recompiled. No two fields here share a value, so a value maps back to
 * exactly one field.
 */
package app.resources;

/**
 * Numeric string resource ids.
 */
public final class StringIds
{
	/**
	 * stringIdA through stringIdZ step by one from 2131886420 up to 2131886445.
	 */
	public static final int stringIdA = 2131886420 ;

	/**
	 * The uppercase 0 series starts at 2131886472, one past stringIdLowerZ0 (2131886471), and
	 * rises by one per letter through stringIdJ0 at 2131886481.
	 */
	public static final int stringIdA0 = 2131886472 ;

	public static final int stringIdB = 2131886421 ;

	public static final int stringIdB0 = 2131886473 ;

	public static final int stringIdC = 2131886422 ;

	public static final int stringIdC0 = 2131886474 ;

	public static final int stringIdD = 2131886423 ;

	public static final int stringIdD0 = 2131886475 ;

	public static final int stringIdE = 2131886424 ;

	public static final int stringIdE0 = 2131886476 ;

	public static final int stringIdF = 2131886425 ;

	public static final int stringIdF0 = 2131886477 ;

	public static final int stringIdG = 2131886426 ;

	public static final int stringIdG0 = 2131886478 ;

	public static final int stringIdH = 2131886427 ;

	public static final int stringIdH0 = 2131886479 ;

	public static final int stringIdI = 2131886428 ;

	public static final int stringIdI0 = 2131886480 ;

	public static final int stringIdJ = 2131886429 ;

	public static final int stringIdJ0 = 2131886481 ;

	public static final int stringIdK = 2131886430 ;

	/**
	 * stringIdK0 is four above stringIdJ0 rather than one, so from K0 through Z0 the value is
	 * 2131886475 plus the letter's zero-based position: K at 10 gives 2131886485 and Z at 25 gives
	 * 2131886500.
	 */
	public static final int stringIdK0 = 2131886485 ;

	public static final int stringIdL = 2131886431 ;

	public static final int stringIdL0 = 2131886486 ;

	public static final int stringIdM = 2131886432 ;

	public static final int stringIdM0 = 2131886487 ;

	public static final int stringIdN = 2131886433 ;

	public static final int stringIdN0 = 2131886488 ;

	public static final int stringIdO = 2131886434 ;

	public static final int stringIdO0 = 2131886489 ;

	public static final int stringIdP = 2131886435 ;

	public static final int stringIdP0 = 2131886490 ;

	public static final int stringIdQ = 2131886436 ;

	public static final int stringIdQ0 = 2131886491 ;

	public static final int stringIdR = 2131886437 ;

	public static final int stringIdR0 = 2131886492 ;

	public static final int stringIdS = 2131886438 ;

	public static final int stringIdS0 = 2131886493 ;

	public static final int stringIdT = 2131886439 ;

	public static final int stringIdT0 = 2131886494 ;

	public static final int stringIdU = 2131886440 ;

	public static final int stringIdU0 = 2131886495 ;

	public static final int stringIdV = 2131886441 ;

	public static final int stringIdV0 = 2131886496 ;

	public static final int stringIdW = 2131886442 ;

	public static final int stringIdW0 = 2131886497 ;

	public static final int stringIdX = 2131886443 ;

	public static final int stringIdX0 = 2131886498 ;

	public static final int stringIdY = 2131886444 ;

	public static final int stringIdY0 = 2131886499 ;

	public static final int stringIdZ = 2131886445 ;

	/**
	 * stringIdZ0 is one below stringIdLowerA1 (2131886501), so the uppercase 0 and Lower 1 series
	 * sit back to back.
	 */
	public static final int stringIdZ0 = 2131886500 ;

	/**
	 * LowerA (2131886164), LowerB (2131886340) and LowerC (2131886379) do not follow a step of
	 * one, so code must not derive them from a letter's position.
	 */
	public static final int stringIdLowerA = 2131886164 ;

	/**
	 * stringIdLowerA0 comes directly after stringIdZ (2131886445), and the Lower 0 series climbs
	 * by one per letter to stringIdLowerZ0.
	 */
	public static final int stringIdLowerA0 = 2131886446 ;

	/**
	 * The Lower 1 series rises by one per letter from here through stringIdLowerR1 at 2131886518.
	 */
	public static final int stringIdLowerA1 = 2131886501 ;

	public static final int stringIdLowerB = 2131886340 ;

	public static final int stringIdLowerB0 = 2131886447 ;

	public static final int stringIdLowerB1 = 2131886502 ;

	public static final int stringIdLowerC = 2131886379 ;

	public static final int stringIdLowerC0 = 2131886448 ;

	public static final int stringIdLowerC1 = 2131886503 ;

	/**
	 * From LowerD through LowerZ the value is 2131886394 plus the letter's zero-based position:
	 * LowerD at 3 gives 2131886397 and LowerZ at 25 gives 2131886419.
	 */
	public static final int stringIdLowerD = 2131886397 ;

	public static final int stringIdLowerD0 = 2131886449 ;

	public static final int stringIdLowerD1 = 2131886504 ;

	public static final int stringIdLowerE = 2131886398 ;

	public static final int stringIdLowerE0 = 2131886450 ;

	public static final int stringIdLowerE1 = 2131886505 ;

	public static final int stringIdLowerF = 2131886399 ;

	public static final int stringIdLowerF0 = 2131886451 ;

	public static final int stringIdLowerF1 = 2131886506 ;

	public static final int stringIdLowerG = 2131886400 ;

	public static final int stringIdLowerG0 = 2131886452 ;

	public static final int stringIdLowerG1 = 2131886507 ;

	public static final int stringIdLowerH = 2131886401 ;

	public static final int stringIdLowerH0 = 2131886453 ;

	public static final int stringIdLowerH1 = 2131886508 ;

	public static final int stringIdLowerI = 2131886402 ;

	public static final int stringIdLowerI0 = 2131886454 ;

	public static final int stringIdLowerI1 = 2131886509 ;

	public static final int stringIdLowerJ = 2131886403 ;

	public static final int stringIdLowerJ0 = 2131886455 ;

	public static final int stringIdLowerJ1 = 2131886510 ;

	public static final int stringIdLowerK = 2131886404 ;

	public static final int stringIdLowerK0 = 2131886456 ;

	public static final int stringIdLowerK1 = 2131886511 ;

	public static final int stringIdLowerL = 2131886405 ;

	public static final int stringIdLowerL0 = 2131886457 ;

	public static final int stringIdLowerL1 = 2131886512 ;

	public static final int stringIdLowerM = 2131886406 ;

	public static final int stringIdLowerM0 = 2131886458 ;

	public static final int stringIdLowerM1 = 2131886513 ;

	public static final int stringIdLowerN = 2131886407 ;

	public static final int stringIdLowerN0 = 2131886459 ;

	public static final int stringIdLowerN1 = 2131886514 ;

	public static final int stringIdLowerO = 2131886408 ;

	public static final int stringIdLowerO0 = 2131886460 ;

	public static final int stringIdLowerO1 = 2131886515 ;

	public static final int stringIdLowerP = 2131886409 ;

	public static final int stringIdLowerP0 = 2131886461 ;

	public static final int stringIdLowerP1 = 2131886516 ;

	public static final int stringIdLowerQ = 2131886410 ;

	public static final int stringIdLowerQ0 = 2131886462 ;

	public static final int stringIdLowerQ1 = 2131886517 ;

	public static final int stringIdLowerR = 2131886411 ;

	public static final int stringIdLowerR0 = 2131886463 ;

	public static final int stringIdLowerR1 = 2131886518 ;

	public static final int stringIdLowerS = 2131886412 ;

	public static final int stringIdLowerS0 = 2131886464 ;

	/**
	 * stringIdLowerS1 is three above stringIdLowerR1 rather than one, and it ends the Lower 1
	 * series.
	 */
	public static final int stringIdLowerS1 = 2131886521 ;

	/**
	 * From LowerT onward each letter has only a Lower field and a Lower 0 field.
	 */
	public static final int stringIdLowerT = 2131886413 ;

	public static final int stringIdLowerT0 = 2131886465 ;

	public static final int stringIdLowerU = 2131886414 ;

	public static final int stringIdLowerU0 = 2131886466 ;

	public static final int stringIdLowerV = 2131886415 ;

	public static final int stringIdLowerV0 = 2131886467 ;

	public static final int stringIdLowerW = 2131886416 ;

	public static final int stringIdLowerW0 = 2131886468 ;

	public static final int stringIdLowerX = 2131886417 ;

	public static final int stringIdLowerX0 = 2131886469 ;

	public static final int stringIdLowerY = 2131886418 ;

	public static final int stringIdLowerY0 = 2131886470 ;

	public static final int stringIdLowerZ = 2131886419 ;

	/**
	 * stringIdLowerZ0 sits one below stringIdA0, linking the Lower 0 series to the uppercase 0
	 * series.
	 */
	public static final int stringIdLowerZ0 = 2131886471 ;
}
