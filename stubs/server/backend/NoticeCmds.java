// 游戏平台服务器的替身（stand-in for the game platform's server），仅供测试与示例使用
package backend;

/**
 * 公告、消息、客服相关的 cmd（由消息一方补充）
 */
final class NoticeCmds {

    final BackendServer server;

    NoticeCmds(BackendServer server) {
        this.server = server;
    }

    Reply handle(Call c) {
        try {
            switch (c.cmd) {
                default:
                    return null;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
