package com.ixnevel.corelib.core.network.service;

/**
 * 模考服务（接口在 com.ixnevel.mockexam.remote.api.MockExamApi）
 */
public interface MockExamService {
}
