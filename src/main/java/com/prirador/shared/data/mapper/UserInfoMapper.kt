/*
 * Copies the network user info into the shared auth UserInfo. The source's lastName goes into the
 * target's differently spelled lastname parameter.
 */
package com.prirador.shared.data.mapper

import com.prirador.shared.domain.mapper.Mapper
import com.prirador.shared.network.model.auth.UserInfo
import com.prirador.shared.domain.model.auth.UserInfo as SharedUserInfo

class UserInfoMapper : Mapper<UserInfo, SharedUserInfo> {
    override fun map(input: UserInfo) = SharedUserInfo(
        accountId = input.accountId,
        email = input.email,
        firstName = input.firstName,
        lastname = input.lastName
    )
}
