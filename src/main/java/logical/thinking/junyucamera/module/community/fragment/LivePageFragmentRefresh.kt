package logical.thinking.junyucamera.module.community.fragment
