/*
 * Adds no members, so a Promo carries exactly what OnlineContest defines.
 */
package ch.privotix.privotix.model;

public class Promo extends OnlineContest {
}
