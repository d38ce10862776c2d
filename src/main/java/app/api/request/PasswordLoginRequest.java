/*
 * Logs in with an account name and an RSA-encrypted password by sending three commands in one call
 * through LoginApi: 102 with the credentials, 802 with the same username, then 208 with no
 * arguments, added to the list in that order.
 */
package app.api.request;

import com.brivivia.framework.utils.RSAUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PasswordLoginRequest extends LoginBaseRequest
{
    public PasswordLoginRequest loginByPassword(String accountName, String password)
    {
        ArrayList<HashMap<String, Object>> params = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("cmd", 102);
        p.put("username", accountName);
        p.put("password", RSAUtil.getRSAEncrypt(password));
        params.add(p);

        HashMap<String, Object> p2 = new HashMap<String, Object>();
        p2.put("cmd", 802);
        p2.put("username", accountName);
        params.add(p2);

        HashMap<String, Object> p3 = new HashMap<String, Object>();
        p3.put("cmd", 208);
        params.add(p3);
        send(new LoginApi(), params);

        return this;
    }
}
