package sticker.naver.com.nsticker.network;

/**
 * Values of the sticker API's query parameters.
 */
public class ParamType {
    /**
     * Kind of the business account whose token is sent with the pack list request (bizType).
     */
    public enum BizType {
        BLOG, CAFE, POST
    }
}
