/*
 * Outcome codes of a wish-list load, which handleResult turns into callback calls.
 */
package unnamed;

enum ResultCode {
    OK,
    NotModified,
    UnknownHostException,
    SocketException,
    IOException,
    Exception
}
