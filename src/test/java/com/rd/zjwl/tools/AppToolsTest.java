/*
 * Pins AppTools' helpers to worked values. The cases cover money formatting and the completion of
 * half-typed amounts, and dates from epoch seconds under a fixed time zone. They also cover the
 * interest estimate for each repayment type, the password hash and the query url built from a
 * bean's fields. The last cases are the input checks at their boundaries and the masking of a
 * username.
 */
package com.rd.zjwl.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.WithdrawalBean;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class AppToolsTest {

	@Test
	public void moneyIsShownWithGroupsAndTwoDecimals() {
		// Digits are grouped in threes with two decimals, and 0.125 rounds up to 0.13. A
		// non-number such as -- comes back unchanged.
		assertEquals("1,234,567.50", AppTools.textMoney("1234567.5"));
		assertEquals("0.13", AppTools.textMoney("0.125"));
		assertEquals("--", AppTools.textMoney("--"));
		assertEquals("1,996.00", AppTools.textMoneyTo(1996.0));
		assertEquals("12.50", AppTools.textMoneyTo(Double.valueOf(12.5)));
		assertEquals("500.00", AppTools.MoneyChange("500"));
	}

	@Test
	public void typedMoneyIsCompletedToANumber() {
		// An empty entry becomes 0, a leading point gets a 0 before it and a trailing point a 0
		// after it. Grouping commas are dropped.
		assertEquals("0", AppTools.piontTo0(""));
		assertEquals("0.5", AppTools.piontTo0(".5"));
		assertEquals("5.0", AppTools.piontTo0("5."));
		assertEquals("1000.00", AppTools.piontTo0("1,000.00"));
	}

	@Test
	public void secondsAreShownAsLocalDates() {
		TimeZone zone = TimeZone.getDefault();
		// Shanghai is UTC+8, so 04:00 UTC shows as 12:00. The old default is restored in finally
		// so later tests keep their zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			long ts = 1462075200L; // 2016-05-01 04:00 UTC
			assertEquals("2016-05-01 12:00", AppTools.timestampToDate3(ts));
			assertEquals("2016-05-01", AppTools.timestampToDate7(Long.valueOf(ts)));
			assertEquals("05-01 12:00", AppTools.timestampToDate2(ts));
			assertEquals("05-01 12:00", AppTools.timestamp(ts));
			assertEquals("2016年05月", AppTools.timestampToYearMouth(ts));
			assertEquals("2016", AppTools.timestampToYear(ts));
			assertEquals("05", AppTools.timestampToMonth(ts));
			// 2016-05-01 00:30 in Shanghai is May there, though still April in UTC
			assertEquals("2016年05月", AppTools.timestampToYearMouth(ts - 41400));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void earningsFollowTheRepaymentType() {
		// 0: monthly equal instalments of 888.49 on 10000 at 1% a month
		assertEquals("661.85", AppTools.calculate("12", "12", "10000", 0, false, 0));
		// 1, 2, 3: apr/12 a month on the whole money
		for (int type = 1; type <= 3; type++) {
			// 12% a year is 1% a month, so 12 months on 10000 earn 1200 for each of types 1 to 3.
			assertEquals("1200.00", AppTools.calculate("12", "12", "10000", type, false, 0));
		}
		// a term in days earns apr/360 a day, whatever the type
		assertEquals("100.00", AppTools.calculate("12", "30", "10000", 0, true, 0));
		assertEquals("100.00", AppTools.calculate("12", "30", "10000", 3, true, 0));
		// the award is added in yuan
		assertEquals("1210.00", AppTools.calculate("12", "12", "10000", 3, false, 10.0));
		// no rate: no interest, also for instalments
		assertEquals("0.00", AppTools.calculate("0", "12", "10000", 0, false, 0));
		// half-typed money
		assertEquals("0.00", AppTools.calculate("12", "12", ".", 3, false, 0));
	}

	@Test
	public void loginPasswordIsUpperCaseMd5() {
		// The hash is upper-cased before the compare, so the case that encryption itself returns
		// is not pinned.
		assertEquals("E10ADC3949BA59ABBE56E057F20F883E", AppTools.encryption("123456").toUpperCase());
	}

	@Test
	public void webUrlCarriesTheBeansSetFields() throws Exception {
		WithdrawalBean bean = new WithdrawalBean();
		bean.setOauth_token("tok en");
		bean.setMoney("1000.50");
		bean.setTransTyp(1);
		// drawType comes out as 0 without ever being set, so it carries a default. Only the fields
		// shown in expected reach the query.
		String url = AppTools.getWebUrl(BaseParam.URL_INVEST_TONEWCASH, bean);

		String prefix = BaseParam.URL_HOST + "/invest/tonewcash.html?";
		assertTrue(url, url.startsWith(prefix));
		Map<String, String> query = new HashMap<String, String>();
		// Each pair is split at its first = only and its value URL-decoded, so the token's space,
		// sent encoded, compares as written.
		for (String pair : url.substring(prefix.length()).split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("oauth_token", "tok en"); // inherited from AuthParam
		expected.put("money", "1000.50");
		expected.put("drawType", "0");
		expected.put("transTyp", "1");
		assertEquals(expected, query); // uid was never set
	}

	@Test
	public void checksAcceptAndRefuseAtTheirEdges() throws Exception {
		// A blank string counts as empty, just like null.
		assertFalse(AppTools.checkStringNoNull(null));
		assertFalse(AppTools.checkStringNoNull(" "));
		assertTrue(AppTools.checkStringNoNull("a"));

		// A phone number must be exactly 11 digits, and a 128 prefix is refused while 138 passes.
		assertTrue(AppTools.chekPhone("13812345678"));
		assertFalse(AppTools.chekPhone("12812345678"));
		assertFalse(AppTools.chekPhone("1381234567"));
		assertFalse(AppTools.chekPhone("138123456789"));

		// Eight to sixteen characters with both letters and digits pass. Seven or seventeen fail,
		// and so do digits only or a space; checkPwdNT accepts sixteen and refuses letters only.
		assertTrue(AppTools.checkPwd("abcd1234"));
		assertTrue(AppTools.checkPwdNT("abcdefgh12345678"));
		assertFalse(AppTools.checkPwd("abc1234"));
		assertFalse(AppTools.checkPwd("abcdefgh123456789"));
		assertFalse(AppTools.checkPwdNT("abcdefgh"));
		assertFalse(AppTools.checkPwd("12345678"));
		assertFalse(AppTools.checkPwd("abcd 1234"));

		assertTrue(AppTools.checkDxPWd("a1"));
		assertFalse(AppTools.checkDxPWd("abc"));

		assertTrue(AppTools.checkEmail("a.b@mail.example.com"));
		assertFalse(AppTools.checkEmail("a@b"));
		assertFalse(AppTools.checkEmail("ab.com"));

		// Eighteen characters may end in X, and fifteen digits pass; sixteen characters, or a
		// final letter other than X, fail.
		assertTrue(AppTools.checkIdCard("11010119900307123X"));
		assertTrue(AppTools.checkIdCard("110101900307123"));
		assertFalse(AppTools.checkIdCard("1101011990030712"));
		assertFalse(AppTools.checkIdCard("11010119900307123A"));

		// One Chinese character fails and two pass; Latin letters fail.
		assertTrue(AppTools.checkRealName("张三"));
		assertFalse(AppTools.checkRealName("张"));
		assertFalse(AppTools.checkRealName("Zhang San"));

		// At most two decimals are allowed, with digits on both sides of the point, and checkMoney
		// also refuses zero.
		assertTrue(AppTools.checkPoint("100"));
		assertTrue(AppTools.checkPoint("1.25"));
		assertFalse(AppTools.checkPoint("1.255"));
		assertFalse(AppTools.checkPoint(".5"));
		assertFalse(AppTools.checkPoint("1."));
		assertTrue(AppTools.checkMoney("0.01"));
		assertFalse(AppTools.checkMoney("0.00"));

		// a refresh succeeds when the answer has no res_code
		assertFalse(AppTools.checkJson(new JSONObject("{\"oauth_token\":\"t\"}"), "res_code"));
		assertTrue(AppTools.checkJson(new JSONObject("{\"res_code\":4}"), "res_code"));
	}

	@Test
	public void usernameIsMaskedInTheMiddle() {
		// Two characters are kept at the front and three at the end, and each of the six between
		// becomes a star. A string shorter than the kept parts comes back unchanged.
		assertEquals("13******678", AppTools.hideMiddChar("13812345678", 2, 3));
		assertEquals("ab", AppTools.hideMiddChar("ab", 2, 3));
	}
}
