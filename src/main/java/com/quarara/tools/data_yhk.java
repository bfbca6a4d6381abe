/*
 * Holds two fixed bank lookup tables as JSON array text, for callers to parse into lists of code
 * and display-name pairs. The tables use different keys and unrelated code schemes, and the second
 * table's names are often longer full forms of the first's short names, so an entry in one cannot
 * be matched to the other by its code. A caller must pick one table and keep to its keys, or the
 * lookups come back empty.
 */
package com.quarara.tools;

/**
 * There are no methods; callers read data_yhk.json_bankcode or data_yhk.json directly, and since
 * neither field is final, an assignment anywhere replaces the table for every later reader.
 */
public class data_yhk {
		/**
		 * Array of 17 objects, each holding a four-digit bankcode and a short bankname. The codes
		 * are JSON strings, not numbers, so a lookup must compare against text such as "1002", not
		 * the integer 1002. Entries are not sorted by code: the first is 1002 and the fifth is
		 * 1001, so a search must scan the whole array rather than assume order. One entry has a
		 * space after the colon before its code, which JSON parsers ignore because whitespace
		 * between tokens is insignificant.
		 */
		public static String json_bankcode = "[{\"bankcode\":\"1002\",\"bankname\":\"工商银行\"},"
				+ "{\"bankcode\":\"1005\",\"bankname\":\"农业银行\"},"
				+ "{\"bankcode\":\"1026\",\"bankname\":\"中国银行\"},"
				+ "{\"bankcode\":\"1003\",\"bankname\":\"建设银行\"},"
				+ "{\"bankcode\":\"1001\",\"bankname\":\"招商银行\"},"
				+ "{\"bankcode\":\"1066\",\"bankname\":\"邮储银行\"},"
				+ "{\"bankcode\":\"1020\",\"bankname\":\"交通银行\"},"
				+ "{\"bankcode\":\"1004\",\"bankname\":\"浦发银行\"},"
				+ "{\"bankcode\":\"1006\",\"bankname\":\"民生银行\"},"
				+ "{\"bankcode\":\"1009\",\"bankname\":\"兴业银行\"},"
				+ "{\"bankcode\":\"1010\",\"bankname\":\"平安银行\"},"
				+ "{\"bankcode\":\"1021\",\"bankname\":\"中信银行\"},"
				+ "{\"bankcode\":\"1025\",\"bankname\":\"华夏银行\"}," 
				+ "{\"bankcode\": \"1027\",\"bankname\":\"广发银行\"},"
				+ "{\"bankcode\":\"1022\",\"bankname\":\"光大银行\"},"
				+ "{\"bankcode\":\"1032\",\"bankname\":\"北京银行\"}," 
				+ "{\"bankcode\":\"1056\",\"bankname\":\"宁波银行\"}]";
				
		
		/**
		 * Array of roughly a hundred objects, each pairing an uppercase letter code under value
		 * with a full display name under text. Parsed as a JSON array, index 0 gives value "CDB",
		 * and the last entry's value is "ZJNX". Some entries carry extra spaces inside braces or
		 * before the next object, which parsers skip. Because the text is one concatenated
		 * literal, a missing comma or quote between pieces breaks parsing of the whole array, not
		 * just the one entry.
		 */
		public static String json = "["
				+ "{\"value\":\"CDB\",\"text\":\"国家开发银行\"},"
				+"{\"value\":\"ICBC\",\"text\":\"中国工商银行\"},"
				+"{\"value\":\"ABC\",\"text\":\"中国农业银行\"},"
				+"{\"value\":\"BOC\",\"text\":\"中国银行\"},"
				+"{\"value\":\"CCB\",\"text\":\"中国建设银行\"},"
				+"{\"value\":\"PSBC\",\"text\":\"中国邮政储蓄银行\"},"
				+"{\"value\":\"COMM\",\"text\":\"交通银行\" },"
				+"{\"value\":\"CMB\",\"text\":\"招商银行\"},"
				+"{\"value\":\"SPDB\",\"text\":\"上海浦东发展银行\"},"
				+"{\"value\":\"CIB\",\"text\":\"兴业银行\"},"
				+"{\"value\":\"HXBANK\",\"text\":\"华夏银行\"},"
				+"{\"value\":\"GDB\",\"text\":\"广东发展银行\"},"
				+"{\"value\":\"CMBC\",\"text\":\"中国民生银行\"},"
				+"{\"value\":\"CITIC\",\"text\":\"中信银行\"},"
				+"{\"value\":\"CEB\",\"text\":\"中国光大银行\"},"
				+"{\"value\":\"EGBANK\",\"text\":\"恒丰银行\"},"
				+"{\"value\":\"CZBANK\",\"text\":\"浙商银行\"},"
				+"{\"value\":\"BOHAIB\",\"text\":\"渤海银行\"},"
				+"{\"value\":\"SPABANK\",\"text\":\"平安银行\"},"
				+"{\"value\":\"SHRCB\",\"text\":\"上海农村商业银行\"},"
				+"{\"value\":\"YXCCB\",\"text\":\"玉溪市商业银行\"},"
				+"{\"value\":\"YDRCB\",\"text\":\"尧都农商行\"},"
				+"{\"value\":\"BJBANK\",\"text\":\"北京银行\"},"
				+"{\"value\":\"SHBANK\",\"text\":\"上海银行\"},"
				+"{\"value\":\"JSBANK\",\"text\":\"江苏银行\"},"
				+"{\"value\":\"HZCB\",\"text\":\"杭州银行\"},"
				+"{\"value\":\"NJCB\",\"text\":\"南京银行\"},"
				+"{\"value\":\"NBBANK\",\"text\":\"宁波银行\"},"
				+"{\"value\":\"HSBANK\",\"text\":\"徽商银行\"},"
				+"{\"value\":\"CSCB\",\"text\":\"长沙银行\"},"
				+"{\"value\":\"CDCB\",\"text\":\"成都银行\"},"
				+"{\"value\":\"CQBANK\",\"text\":\"重庆银行\"},"
				+"{\"value\":\"DLB\",\"text\":\"大连银行\"},"
				+"{\"value\":\"NCB\",\"text\":\"南昌银行\"},"
				+"{\"value\":\"FJHXBC\",\"text\":\"福建海峡银行\"},"
				+"{\"value\":\"HKB\",\"text\":\"汉口银行\"},"
				+"{\"value\":\"WZCB\",\"text\":\"温州银行\"},"
				+"{\"value\":\"QDCCB\",\"text\":\"青岛银行\"},"
				+"{\"value\":\"TZCB\",\"text\":\"台州银行\"},"
				+"{\"value\":\"JXBANK\",\"text\":\"嘉兴银行\"},"
				+"{\"value\":\"CSRCB\",\"text\":\"常熟农村商业银行\"},"
				+"{\"value\":\"NHB\",\"text\":\"南海农村信用联社\"},"
				+"{\"value\":\"CZRCB\",\"text\":\"常州农村信用联社\"},"
				+"{\"value\":\"H3CB\",\"text\":\"内蒙古银行\"},"
				+"{\"value\":\"SXCB\",\"text\":\"绍兴银行\"},"
				+"{\"value\":\"SDEB\",\"text\":\"顺德农商银行\"},"
				+"{\"value\":\"WJRCB\",\"text\":\"吴江农商银行\"},"
				+"{\"value\":\"GYCB\",\"text\":\"贵阳市商业银行\"},"
				+"{\"value\":\"ZYCBANK\",\"text\":\"遵义市商业银行\"},"
				+"{\"value\":\"HZCCB\",\"text\":\"湖州市商业银行\"},"
				+"{\"value\":\"DAQINGB\",\"text\":\"龙江银行\"},"
				+"{\"value\":\"JINCHB\",\"text\":\"晋城银行JCBANK\"},"
				+"{\"value\":\"ZJTLCB\",\"text\":\"浙江泰隆商业银行\"},"
				+"{\"value\":\"GDRCC\",\"text\":\"广东省农村信用社联合社\"},"
				+"{\"value\":\"DRCBCL\",\"text\":\"东莞农村商业银行\"},"
				+"{\"value\":\"MTBANK\",\"text\":\"浙江民泰商业银行\"},"
				+"{\"value\":\"GCB\",\"text\":\"广州银行\"},"
				+"{\"value\":\"LYCB\",\"text\":\"辽阳市商业银行\"},"
				+"{\"value\":\"JSRCU\",\"text\":\"江苏省农村信用联合社\"},"
				+"{\"value\":\"LANGFB\",\"text\":\"廊坊银行\"},"
				+"{\"value\":\"CZCB\",\"text\":\"浙江稠州商业银行\"},"
				+"{\"value\":\"DYCB\",\"text\":\"德阳商业银行\"},"
				+"{\"value\":\"JZBANK\",\"text\":\"晋中市商业银行\"},"
				+"{\"value\":\"BOSZ\",\"text\":\"苏州银行\"},"
				+"{\"value\":\"GLBANK\",\"text\":\"桂林银行\"},"
				+"{\"value\":\"URMQCCB\",\"text\":\"乌鲁木齐市商业银行\"},"
				+"{\"value\":\"CDRCB\",\"text\":\"成都农商银行\"},"
				+"{\"value\":\"ZRCBANK\",\"text\":\"张家港农村商业银行\"},"
				+"{\"value\":\"BOD\",\"text\":\"东莞银行\"},"
				+"{\"value\":\"LSBANK\",\"text\":\"莱商银行\"},"
				+"{\"value\":\"BJRCB\",\"text\":\"北京农村商业银行\"},"
				+"{\"value\":\"TRCB\",\"text\":\"天津农商银行\"},"
				+"{\"value\":\"SRBANK\",\"text\":\"上饶银行\"},"
				+"{\"value\":\"FDB\",\"text\":\"富滇银行\"},"
				+"{\"value\":\"CRCBANK\",\"text\":\"重庆农村商业银行\"},"
				+"{\"value\":\"ASCB\",\"text\":\"鞍山银行\"},"
				+"{\"value\":\"NXBANK\",\"text\":\"宁夏银行\"},"
				+"{\"value\":\"BHB\",\"text\":\"河北银行\"},"
				+"{\"value\":\"HRXJB\",\"text\":\"华融湘江银行\"},"
				+"{\"value\":\"ZGCCB\",\"text\":\"自贡市商业银行\"},"
				+"{\"value\":\"YNRCC\",\"text\":\"云南省农村信用社\"},"
				+"{\"value\":\"JLBANK\", " +
						"\"text\":\"吉林银行\"}," +
				        "{\"value\":\"DYCCB\",\"text\":\"东营市商业银行\"}, {\"value\":\"KLB\",\"text\":\"昆仑银行\"}," +
				        "{\"value\":\"ORBANK\",\"text\":\"鄂尔多斯银行\"}," +
				        "{\"value\":\"XTB\",\"text\":\"邢台银行\"}," +
				        "{\"value\":\"JSB\",\"text\":\"晋商银行\"}," +
				        "{\"value\":\"TCCB\",\"text\":\"天津银行\"}," +
				        "{\"value\":\"BOYK\",\"text\":\"营口银行\"}," +
				        "{\"value\":\"JLRCU\",\"text\":\"吉林农信\"}," +
				        "{\"value\":\"SDRCU\",\"text\":\"山东农信\"}," +
				        "{\"value\":\"XABANK\",\"text\":\"西安银行\"}," +
				        "{\"value\":\"HBRCU\", \"text\":\"河北省农村信用社\" }," +
				        " {\"value\":\"NXRCU\", \"text\":\"宁夏黄河农村商业银行\" }," +
				        " { \"value\":\"GZRCU\", \"text\":\"贵州省农村信用社\" }," +
				        "{ \"value\":\"FXCB\", \"text\":\"阜新银行\"}," +
				        "{\"value\":\"HBHSBANK\",\"text\":\"湖北银行黄石分行\"}," +
				        "{\"value\":\"CABANK\",\"text\":\"长安银行\"}," +
				        "{\"value\":\"ZJNX\",\"text\":\"浙江省农村信用社联合社\"}]";
	}
