package com.selnotro.meet.api

interface IWpMeetController
