/*
 * Sends publisher messages through QuicUtil.publish under the composed user id; init, start and
 * stop only defer to PublisherBase.
 */
package com.belrofen.voip;

public class QuicPublisher extends PublisherBase {
    private static final String TAG = "QuicPublisher";

    public QuicPublisher(String userIdCompose, PublisherListener publisherListener) {
        super(userIdCompose, publisherListener);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void start(String userId, String code) {
        super.start(userId, code);
    }

    @Override
    protected void sendMsg(String s) {
        QuicUtil.publish(userIdCompose, s);
    }

    @Override
    public void stop() {
        super.stop();
    }

    /**
     * Reports connected unconditionally.
     */
    @Override
    protected boolean isConnected() {
        return true;
    }
}
