package mobile.xinhuamm.model;

/**
 * A reply holding one page of a list.
 */
public class PageResponse extends BaseResponse {
}
