/*
 * Static and instance helpers that convert between strings and Date with SimpleDateFormat
 * patterns, truncate text, and test whether a string contains CJK characters. formateString chains
 * convertStringToDate into convertDateToString, so a parse failure yields null instead of an
 * exception. The three CJK tests cover different ranges: a fixed code-point range, the assigned
 * characters of the CJK Unified Ideographs block, or a per-char block check that also accepts CJK
 * punctuation and fullwidth forms.
 */
package comm.uc56;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 通用类
 */
public class toolClass
{

    public static Date convertStringToDate(String dateStr, String formatStr)
    { // 将字符串型转化为日期类型
        Date date = null;
        // A new formatter is made on every call, since SimpleDateFormat is not thread-safe to
        // share.
        SimpleDateFormat formator = new SimpleDateFormat(formatStr);
        try
        {
            date = formator.parse(dateStr);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            // Unparsable text returns null after the stack trace is printed, and callers must
            // handle that null.
            return null;
        }
        return date;
    }

    public static String convertDateToString(Date date, String formatStr)
    { // 将日期类型转化为字符串型
        String dateStr = null;
        if (date == null)
        {
            return null;
        }
        SimpleDateFormat formator = new SimpleDateFormat(formatStr);
        dateStr = formator.format(date);
        return dateStr;
    }

    public String formateString(String srcdate, String src_format,
            String desc_format)
    {
        Date myDate = convertStringToDate(srcdate, src_format);
        String strDate = convertDateToString(myDate, desc_format);
        return strDate;
    }

    /**
     *@Title: CutStr
     *@Description: 把字符串截取指定的长度
     *@param s 截取的字段
     *@param i 指定长度
     *@return String 返回类型结果完整字段
     */
    public String CutStr(String s, int i)
    {
        int a = s.length();
        String mark = "";
        // CutStr("abcdef", 3) gives "abc...", while a string no longer than i comes back
        // unchanged, so a result can be up to i+3 chars long.
        if (a > i)
        {
            mark = "...";
            s = s.substring(0, i) + mark;
        }
        return s;
    }

    public boolean isChinese(String strName)
    {

        char[] ch = strName.toCharArray();
        for (int i = 0; i < ch.length; i++)
        {
            char c = ch[i];
            // Returns at the first matching char, so an empty string yields false.
            if (isChinese(c))
            {

                return true;
            }

        }
        return false;
    }

    /**
     * 利用正则表达式判断字符串是否包含中文
     * @param str
     * @return
     */
    public static boolean isChineseByREG(String str)
    {
        if (str == null)
        {
            return false;
        }
        // Matches only code points U+4E00 to U+9FBF after trimming, so other CJK blocks and
        // punctuation don't count.
        Pattern pattern = Pattern.compile("[\\u4E00-\\u9FBF]+");
        return pattern.matcher(str.trim()).find();
    }

    /**
     * 利用Unicode区块判断字符串是否包含中文
     * @param str
     * @return
     */
    public static boolean isChineseByName(String str)
    {
        if (str == null)
        {
            return false;
        }
        // 大小写不同：\\p 表示包含，\\P 表示不包含
        // \\p{Cn} 的意思为 Unicode 中未被定义字符的编码，\\P{Cn} 就表示 Unicode中已经被定义字符的编码
        String reg = "[\\p{InCJK Unified Ideographs}&&\\P{Cn}]";
        // The intersection keeps only the block's assigned characters, so unassigned code points
        // inside the block don't match.
        Pattern pattern = Pattern.compile(reg);
        return pattern.matcher(str.trim()).find();
    }

    private static boolean isChinese(char c)
    {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // 根据字节码判断
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.
                        CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.
                        CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION)
        { // GENERAL_PUNCTUATION 判断中文的“号
            // The punctuation and fullwidth blocks make quotes, ideographic commas and fullwidth
            // Latin letters count as Chinese too.
            return true;
        }

        return false;

    }
}
