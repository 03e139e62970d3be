package sticker.naver.com.nsticker.repository.request;

/**
 * Parameters of a repository request.
 */
public interface RequestParam {
}
