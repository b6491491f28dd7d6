/*
 * Holds the signed-in user and announces every change through the event manager. login always
 * replaces the current user. From no user, it sends a login event and then a switch event from
 * null. From an existing user, it sends a logout event for the old user, a login event and a
 * switch event from old to new. logout clears the user, dispatches a logout event whose first
 * argument is 0 or 1 depending on whether anyone was signed in, and then clears the stored login
 * info either way.
 */
package com.syvimex.engine.controller;

import com.syvimex.entity.User;
import com.syvimex.event.SwitchUserEvent;
import com.syvimex.event.UserLoginEvent;
import com.syvimex.event.UserLogoutEvent;

import com.syvimex.engine.hash.Md5Util;

public final class UserSession
{

    public String rawToken;
    public User currentUser;

    public UserSession()
    {
    }

    public final void logout()
    {
        if (currentUser != null)
        {
            User user = currentUser;
            // The field is cleared before dispatching, so logout listeners already see no current
            // user.
            currentUser = null;
            GameController.getInstance().eventManager.dispatchEvent(new UserLogoutEvent(0, user));
        }
        else
        {
            GameController.getInstance().eventManager.dispatchEvent(new UserLogoutEvent(1, null));
        }
        GameController.getInstance().userStorage.saveLoginInfo("", "", "");
    }

    public final void login(String loginType, String userId, String displayName, String token)
    {
        rawToken = token;
        // The raw token stays on the session, while the User carries only its 32-character MD5
        // hex, which is what getToken returns.
        UserImpl user = new UserImpl(userId, displayName, Md5Util.md5Hex(token));
        if (currentUser == null)
        {
            currentUser = user;
            GameController.getInstance().eventManager.dispatchEvent(new UserLoginEvent(0, user, loginType));
            GameController.getInstance().eventManager.dispatchEvent(new SwitchUserEvent(null, user));
        } else
        {
            User previousUser = currentUser;
            // currentUser is replaced before any event goes out, so listeners of the old user's
            // logout already see the new user.
            currentUser = user;
            GameController.getInstance().eventManager.dispatchEvent(new UserLogoutEvent(0, previousUser));
            GameController.getInstance().eventManager.dispatchEvent(new UserLoginEvent(0, user, loginType));
            GameController.getInstance().eventManager.dispatchEvent(new SwitchUserEvent(previousUser, user));
        }
    }

    public final class UserImpl
        implements User
    {

        private String userId;
        private String displayName;
        private String token;

        @Override
        public final String getUserId()
        {
            return userId;
        }

        @Override
        public final String getDisplayName()
        {
            return displayName;
        }

        @Override
        public final String getToken()
        {
            return token;
        }

        /**
         * Equality and hash use only userId, so two logins with the same id but different names or
         * tokens compare equal.
         */
        @Override
        public final int hashCode()
        {
            return 31 + (userId != null ? userId.hashCode() : 0);
        }

        @Override
        public final boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            UserImpl other = (UserImpl)obj;
            if (userId == null)
            {
                if (other.userId != null)
                    return false;
            } else
            if (!userId.equals(other.userId))
                return false;
            return true;
        }

        public UserImpl(String userId, String displayName, String token)
        {
            this.token = token;
            this.userId = userId;
            this.displayName = displayName;
        }
    }

}
