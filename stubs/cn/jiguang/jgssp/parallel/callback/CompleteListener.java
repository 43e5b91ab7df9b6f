// Stand-in for the JG ad SDK's parallel-request listener: told when the parallel requests are done.
package cn.jiguang.jgssp.parallel.callback;

public interface CompleteListener {

    void onComplete();
}
