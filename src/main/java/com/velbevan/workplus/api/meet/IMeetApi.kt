package com.velbevan.workplus.api.meet

interface IMeetApi
