/*
 * Holds view resource ids as int constants grouped by letter: uppercase, uppercase with 0,
 * uppercase with 1 for A through P, Lower, Lower with 0 and Lower with 1. As public static final
 * fields with literal values they are compile-time constants copied into each class that reads
 * them, so a changed value takes effect there only after recompiling. No two fields here share a
 * value, and none equals a value in StringIds or LayoutIds, so an id points to one field across
 * these classes.
 */
package app.resources;

/**
 * Numeric view resource ids.
 */
public final class ViewIds
{
	/**
	 * viewIdA through viewIdL step by one from 2131362392 to 2131362403; viewIdA is one above
	 * viewIdLowerZ (2131362391).
	 */
	public static final int viewIdA = 2131362392 ;

	/**
	 * viewIdA0 follows viewIdLowerZ0 (2131362447), and the 0 series steps by one through viewIdK0
	 * at 2131362458.
	 */
	public static final int viewIdA0 = 2131362448 ;

	/**
	 * The uppercase 1 series starts one past viewIdLowerZ1 (2131362521) and steps by one through
	 * viewIdE1 at 2131362526.
	 */
	public static final int viewIdA1 = 2131362522 ;

	public static final int viewIdB = 2131362393 ;

	public static final int viewIdB0 = 2131362449 ;

	public static final int viewIdB1 = 2131362523 ;

	public static final int viewIdC = 2131362394 ;

	public static final int viewIdC0 = 2131362450 ;

	public static final int viewIdC1 = 2131362524 ;

	public static final int viewIdD = 2131362395 ;

	public static final int viewIdD0 = 2131362451 ;

	public static final int viewIdD1 = 2131362525 ;

	public static final int viewIdE = 2131362396 ;

	public static final int viewIdE0 = 2131362452 ;

	public static final int viewIdE1 = 2131362526 ;

	public static final int viewIdF = 2131362397 ;

	public static final int viewIdF0 = 2131362453 ;

	/**
	 * viewIdF1 is three above viewIdE1, and G1 through P1 then step by one up to 2131362539, the
	 * largest value in the class.
	 */
	public static final int viewIdF1 = 2131362529 ;

	public static final int viewIdG = 2131362398 ;

	public static final int viewIdG0 = 2131362454 ;

	public static final int viewIdG1 = 2131362530 ;

	public static final int viewIdH = 2131362399 ;

	public static final int viewIdH0 = 2131362455 ;

	public static final int viewIdH1 = 2131362531 ;

	public static final int viewIdI = 2131362400 ;

	public static final int viewIdI0 = 2131362456 ;

	public static final int viewIdI1 = 2131362532 ;

	public static final int viewIdJ = 2131362401 ;

	public static final int viewIdJ0 = 2131362457 ;

	public static final int viewIdJ1 = 2131362533 ;

	public static final int viewIdK = 2131362402 ;

	public static final int viewIdK0 = 2131362458 ;

	public static final int viewIdK1 = 2131362534 ;

	public static final int viewIdL = 2131362403 ;

	/**
	 * viewIdL0 is four above viewIdK0; M0 through R0 continue by one to 2131362468.
	 */
	public static final int viewIdL0 = 2131362462 ;

	public static final int viewIdL1 = 2131362535 ;

	/**
	 * viewIdM (2131362406) and viewIdN (2131362409) each skip values, after which viewIdO through
	 * viewIdZ step by one from 2131362410 to 2131362421.
	 */
	public static final int viewIdM = 2131362406 ;

	public static final int viewIdM0 = 2131362463 ;

	public static final int viewIdM1 = 2131362536 ;

	public static final int viewIdN = 2131362409 ;

	public static final int viewIdN0 = 2131362464 ;

	public static final int viewIdN1 = 2131362537 ;

	public static final int viewIdO = 2131362410 ;

	public static final int viewIdO0 = 2131362465 ;

	public static final int viewIdO1 = 2131362538 ;

	public static final int viewIdP = 2131362411 ;

	public static final int viewIdP0 = 2131362466 ;

	public static final int viewIdP1 = 2131362539 ;

	/**
	 * From Q on, each uppercase letter has only a plain field and a 0 field.
	 */
	public static final int viewIdQ = 2131362412 ;

	public static final int viewIdQ0 = 2131362467 ;

	public static final int viewIdR = 2131362413 ;

	public static final int viewIdR0 = 2131362468 ;

	public static final int viewIdS = 2131362414 ;

	/**
	 * viewIdS0 is fourteen above viewIdR0, and S0 through Z0 step by one to 2131362489.
	 */
	public static final int viewIdS0 = 2131362482 ;

	public static final int viewIdT = 2131362415 ;

	public static final int viewIdT0 = 2131362483 ;

	public static final int viewIdU = 2131362416 ;

	public static final int viewIdU0 = 2131362484 ;

	public static final int viewIdV = 2131362417 ;

	public static final int viewIdV0 = 2131362485 ;

	public static final int viewIdW = 2131362418 ;

	public static final int viewIdW0 = 2131362486 ;

	public static final int viewIdX = 2131362419 ;

	public static final int viewIdX0 = 2131362487 ;

	public static final int viewIdY = 2131362420 ;

	public static final int viewIdY0 = 2131362488 ;

	public static final int viewIdZ = 2131362421 ;

	public static final int viewIdZ0 = 2131362489 ;

	/**
	 * LowerA (2131362192), LowerB (2131362215) and LowerC (2131362216) lie well below the rest of
	 * the Lower series, so they cannot be computed from a letter's position.
	 */
	public static final int viewIdLowerA = 2131362192 ;

	/**
	 * The Lower 0 series runs by one from here, directly after viewIdZ (2131362421), to
	 * viewIdLowerZ0 at 2131362447.
	 */
	public static final int viewIdLowerA0 = 2131362422 ;

	/**
	 * viewIdLowerA1 is one above viewIdZ0 (2131362489), and the series steps by one through
	 * viewIdLowerD1 at 2131362493.
	 */
	public static final int viewIdLowerA1 = 2131362490 ;

	public static final int viewIdLowerB = 2131362215 ;

	public static final int viewIdLowerB0 = 2131362423 ;

	public static final int viewIdLowerB1 = 2131362491 ;

	public static final int viewIdLowerC = 2131362216 ;

	public static final int viewIdLowerC0 = 2131362424 ;

	public static final int viewIdLowerC1 = 2131362492 ;

	/**
	 * LowerD through LowerZ equal 2131362366 plus the zero-based letter position: LowerD at 3
	 * gives 2131362369 and LowerZ at 25 gives 2131362391.
	 */
	public static final int viewIdLowerD = 2131362369 ;

	public static final int viewIdLowerD0 = 2131362425 ;

	public static final int viewIdLowerD1 = 2131362493 ;

	public static final int viewIdLowerE = 2131362370 ;

	public static final int viewIdLowerE0 = 2131362426 ;

	/**
	 * viewIdLowerE1 is six above viewIdLowerD1; F1 through H1 follow by one up to 2131362502.
	 */
	public static final int viewIdLowerE1 = 2131362499 ;

	public static final int viewIdLowerF = 2131362371 ;

	public static final int viewIdLowerF0 = 2131362427 ;

	public static final int viewIdLowerF1 = 2131362500 ;

	public static final int viewIdLowerG = 2131362372 ;

	public static final int viewIdLowerG0 = 2131362428 ;

	public static final int viewIdLowerG1 = 2131362501 ;

	public static final int viewIdLowerH = 2131362373 ;

	public static final int viewIdLowerH0 = 2131362429 ;

	public static final int viewIdLowerH1 = 2131362502 ;

	public static final int viewIdLowerI = 2131362374 ;

	public static final int viewIdLowerI0 = 2131362430 ;

	/**
	 * viewIdLowerI1 is two above viewIdLowerH1, and from there the series steps by one to
	 * viewIdLowerZ1.
	 */
	public static final int viewIdLowerI1 = 2131362504 ;

	public static final int viewIdLowerJ = 2131362375 ;

	public static final int viewIdLowerJ0 = 2131362431 ;

	public static final int viewIdLowerJ1 = 2131362505 ;

	public static final int viewIdLowerK = 2131362376 ;

	public static final int viewIdLowerK0 = 2131362432 ;

	public static final int viewIdLowerK1 = 2131362506 ;

	public static final int viewIdLowerL = 2131362377 ;

	public static final int viewIdLowerL0 = 2131362433 ;

	public static final int viewIdLowerL1 = 2131362507 ;

	public static final int viewIdLowerM = 2131362378 ;

	public static final int viewIdLowerM0 = 2131362434 ;

	public static final int viewIdLowerM1 = 2131362508 ;

	public static final int viewIdLowerN = 2131362379 ;

	public static final int viewIdLowerN0 = 2131362435 ;

	public static final int viewIdLowerN1 = 2131362509 ;

	public static final int viewIdLowerO = 2131362380 ;

	public static final int viewIdLowerO0 = 2131362436 ;

	public static final int viewIdLowerO1 = 2131362510 ;

	public static final int viewIdLowerP = 2131362381 ;

	public static final int viewIdLowerP0 = 2131362437 ;

	public static final int viewIdLowerP1 = 2131362511 ;

	public static final int viewIdLowerQ = 2131362382 ;

	public static final int viewIdLowerQ0 = 2131362438 ;

	public static final int viewIdLowerQ1 = 2131362512 ;

	public static final int viewIdLowerR = 2131362383 ;

	public static final int viewIdLowerR0 = 2131362439 ;

	public static final int viewIdLowerR1 = 2131362513 ;

	public static final int viewIdLowerS = 2131362384 ;

	public static final int viewIdLowerS0 = 2131362440 ;

	public static final int viewIdLowerS1 = 2131362514 ;

	public static final int viewIdLowerT = 2131362385 ;

	public static final int viewIdLowerT0 = 2131362441 ;

	public static final int viewIdLowerT1 = 2131362515 ;

	public static final int viewIdLowerU = 2131362386 ;

	public static final int viewIdLowerU0 = 2131362442 ;

	public static final int viewIdLowerU1 = 2131362516 ;

	public static final int viewIdLowerV = 2131362387 ;

	public static final int viewIdLowerV0 = 2131362443 ;

	public static final int viewIdLowerV1 = 2131362517 ;

	public static final int viewIdLowerW = 2131362388 ;

	public static final int viewIdLowerW0 = 2131362444 ;

	public static final int viewIdLowerW1 = 2131362518 ;

	public static final int viewIdLowerX = 2131362389 ;

	public static final int viewIdLowerX0 = 2131362445 ;

	public static final int viewIdLowerX1 = 2131362519 ;

	public static final int viewIdLowerY = 2131362390 ;

	public static final int viewIdLowerY0 = 2131362446 ;

	public static final int viewIdLowerY1 = 2131362520 ;

	public static final int viewIdLowerZ = 2131362391 ;

	public static final int viewIdLowerZ0 = 2131362447 ;

	/**
	 * viewIdLowerZ1 ends the Lower 1 series and sits one below viewIdA1, so the Lower 1 and
	 * uppercase 1 series are back to back.
	 */
	public static final int viewIdLowerZ1 = 2131362521 ;
}
