/*
 * Generic asynchronous fetch contract: fetch takes a typed request and reports to a Listener.
 * Param and Response are empty marker interfaces that tie each client's nested types to this
 * contract.
 */
package sticker.naver.com.nsticker.network.client;

public interface ApiClient<PARAM, RESPONSE> {

    void fetch(PARAM param, Listener<RESPONSE> listener);

    interface Param {
    }

    interface Response {
    }

    interface Listener<RESPONSE> {
        void onFetchSuccess(RESPONSE response);

        void onFetchFailure(Throwable error);
    }
}
